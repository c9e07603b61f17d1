package com.solvilix.router;

import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.solvilix.router.message.MessageLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    interface PathlessLauncher extends IProvider {
    }

    @Test
    public void answersNullForAPathNoModuleServes() {
        // No module marks a class with @Route("/message/launcher").
        assertNull(Router.getLauncher(MessageLauncher.class));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnInterfaceThatDeclaresNoPath() {
        Router.getLauncher(PathlessLauncher.class);
    }
}
