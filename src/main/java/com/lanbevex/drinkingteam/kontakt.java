package com.lanbevex.drinkingteam;

/**
 * How to contact the makers of the app. Opened from impressum_selection.
 */
public class kontakt extends dsgvo {

    @Override
    int text_layout()
    {
        return R.layout.activity_kontakt;
    }
}
