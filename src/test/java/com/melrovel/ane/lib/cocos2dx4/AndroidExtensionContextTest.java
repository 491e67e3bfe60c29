/*
 * Checks, under Robolectric, that the extension entry point can be built by name through
 * reflection, as the AIR runtime would build it. After initialize, createContext must return the
 * extension itself with an empty function map, and dispose follows.
 */
package com.melrovel.ane.lib.cocos2dx4;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndroidExtensionContextTest {

    @Test
    public void extensionIsItsOwnContextWithNoFunctions() throws Exception {
        FREExtension extension = (FREExtension) Class.forName(AndroidExtensionContext.class.getName())
                .getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext("any");
        assertSame(extension, context);
        assertTrue(context.getFunctions().isEmpty());
        extension.dispose();
    }
}
