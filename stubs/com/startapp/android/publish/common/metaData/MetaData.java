// Stand-in for the StartApp SDK's MetaData (the style settings its server sends): ad SDKs run here
// as plain stand-ins (no ad network), so the banner template gets fixed defaults: a light grey
// gradient, dark text and no text decoration.
package com.startapp.android.publish.common.metaData;

import java.util.Collections;
import java.util.Set;

public class MetaData {

    private static final MetaData INSTANCE = new MetaData();

    public static MetaData getInstance() {
        return INSTANCE;
    }

    public int getItemGradientTop() {
        return 0xFFF5F5F5;
    }

    public int getItemGradientBottom() {
        return 0xFFD6D6D6;
    }

    public Integer getItemTitleTextColor() {
        return 0xFF212121;
    }

    public Integer getItemDescriptionTextColor() {
        return 0xFF555555;
    }

    public Set<String> getItemTitleTextDecoration() {
        return Collections.emptySet();
    }
}
