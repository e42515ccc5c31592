package com.telbero.android.controller.provider;

public class SGClientContentProvider {

    /**
     * The page the main content shows; %s is the telbero URL.
     */
    public static String getMobileWebTemplate() {
        // The doubled %% become single percent signs after String.format.
        return "<html><body><iframe src=\"%s\" width=\"100%%\" height=\"100%%\"></iframe></body></html>";
    }
}
