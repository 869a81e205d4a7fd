package com.prilevex.flashpaymarchand;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Each test starts as a new process would, with the API server's replacement on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }
}
