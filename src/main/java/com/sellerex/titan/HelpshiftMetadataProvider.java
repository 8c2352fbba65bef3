/*
 * Supplies Helpshift with a copy of HelpshiftTitan.metadata, adding the tags under "hs-tags" when
 * metadataTags is non-empty.
 */
package com.sellerex.titan;

import com.helpshift.bs;

import java.util.HashMap;

final class HelpshiftMetadataProvider implements bs {
    @Override
    public final HashMap<String, Object> a() {
        // Copying keeps the added "hs-tags" entry out of the shared map.
        final HashMap<String, Object> metadata = new HashMap<String, Object>(HelpshiftTitan.metadata);
        if (HelpshiftTitan.metadataTags.length > 0) {
            metadata.put("hs-tags", HelpshiftTitan.tags);
        }
        return metadata;
    }
}
