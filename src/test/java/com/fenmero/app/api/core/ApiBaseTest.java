/*
 * Checks that an API object takes its contents data from its page: id, folder, whitelist and URL
 * resolution all follow MainActivity's www contents.
 */
package com.fenmero.app.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmero.app.Page;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseTest {

    @Test
    public void pageApiLooksUpItsContents() throws Exception {
        Page page = new Page();
        // getApi is private, so reflection is used to fetch the API registered as
        // fenmero.contents.
        Method getApi = ApiManager.class.getDeclaredMethod("getApi", String.class);
        getApi.setAccessible(true);
        ApiBase api = (ApiBase) getApi.invoke(page.bridge, "fenmero.contents");

        assertEquals("www", api.getContentsId());
        assertEquals(new File(api.context.getFilesDir(), "www"), api.getContentsDir());
        assertTrue(api.isAllowed("file:///android_asset/www/index.html", null));
        assertFalse(api.isAllowed("https://example.com/", null));
        // The relative path resolves under the base URL and keeps the three slashes, so the result
        // passes the same whitelist.
        String uri = api.getContentsUri("img/logo.png").toString();
        assertEquals("file:///android_asset/www/img/logo.png", uri);
        assertTrue(api.isAllowed(uri, null));
    }

}
