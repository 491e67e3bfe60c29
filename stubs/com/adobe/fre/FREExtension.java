// Stand-in for the AIR runtime's extension entry point, which the runtime creates by name.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
