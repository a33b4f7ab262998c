package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

/**
 * Camera step for progress 0, a missing scan info and any progress without a step of its own:
 * one face photo with the general tip.
 */
public class DefaultScanStrategy extends ScanStrategy {
}
