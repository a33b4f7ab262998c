package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

/**
 * Camera step for progress 9 (ethnicity): one face photo with the general tip.
 */
public class ScanStepNineStrategy extends ScanStrategy {
}
