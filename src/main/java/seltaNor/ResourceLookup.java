/*
 * Looks up a resource id by type and name in the context's own package. It returns 0 for an empty
 * name or type, a null Resources, or any exception in the lookup; Resources.getIdentifier also
 * returns 0 when nothing matches.
 */
package seltaNor;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public abstract class ResourceLookup {
    public static int getIdentifier(final Context aContext, final String type, final String name) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type)) {
            // This call sits outside the try, so a null context throws here instead of giving 0.
            final String packageName = aContext.getPackageName();
            try {
                final Resources resources = aContext.getResources();
                if (resources != null) {
                    return resources.getIdentifier(name, type, packageName);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }
}
