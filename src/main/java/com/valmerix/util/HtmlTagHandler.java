package com.valmerix.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/** Lets Html show the list tags it skips: each <li> on its own line after a bullet. */
public class HtmlTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening && tag.equalsIgnoreCase("li")) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n')
                output.append('\n');
            output.append("\u2022 ");
        } else if (!opening && (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol"))) {
            output.append('\n');
        }
    }
}
