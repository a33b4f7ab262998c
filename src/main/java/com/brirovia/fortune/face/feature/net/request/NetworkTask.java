/*
 * Marker interface that adds nothing to Runnable and is implemented by HttpRequestTask.
 */
package com.brirovia.fortune.face.feature.net.request;

public interface NetworkTask extends Runnable {
}
