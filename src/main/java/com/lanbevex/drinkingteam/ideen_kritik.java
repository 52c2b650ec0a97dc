package com.lanbevex.drinkingteam;

/**
 * How to send ideas and criticism. Opened from impressum_selection.
 */
public class ideen_kritik extends dsgvo {

    @Override
    int text_layout()
    {
        return R.layout.activity_ideen_kritik;
    }
}
