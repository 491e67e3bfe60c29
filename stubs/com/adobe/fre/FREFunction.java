// Stand-in for the AIR runtime's extension function; the extension exposes none.
package com.adobe.fre;

public interface FREFunction {
}
