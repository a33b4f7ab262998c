package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

/**
 * Camera step for the beauty scan (progress 1 and 8): one face photo with the general tip.
 */
public class ScanStepOneStrategy extends ScanStrategy {
}
