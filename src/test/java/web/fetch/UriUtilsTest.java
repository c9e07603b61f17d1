/*
 * Checks UriUtils.removeQueryParameter on a URL with a repeated key: token goes, a and the
 * fragment stay, and of b=2&b=3 only b=2 is kept.
 */
package web.fetch;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void removesOnlyTheGivenParameterAndKeepsTheFirstValueOfRepeatedOnes() {
        Uri uri = Uri.parse("https://example.com/page?a=1&token=x&b=2&b=3#top");

        Uri result = UriUtils.removeQueryParameter(uri, "token");

        assertEquals("https://example.com/page?a=1&b=2#top", result.toString());
    }
}
