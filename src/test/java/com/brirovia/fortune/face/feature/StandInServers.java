package com.brirovia.fortune.face.feature;

import org.junit.rules.ExternalResource;

import stubs.servers.StubServers;

/**
 * Runs the stand-in servers of stubs/servers around each test.
 */
public class StandInServers extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        StubServers.start();
    }

    @Override
    protected void after() {
        StubServers.stop();
    }
}
