// Stand-in for the AIR runtime's extension context, with the members that the extension overrides.
package com.adobe.fre;

import java.util.Map;

public abstract class FREContext {
    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
