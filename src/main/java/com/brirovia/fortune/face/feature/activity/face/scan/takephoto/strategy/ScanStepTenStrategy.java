package com.brirovia.fortune.face.feature.activity.face.scan.takephoto.strategy;

/**
 * Camera step for progress 10 (aging): one face photo with the general tip.
 */
public class ScanStepTenStrategy extends ScanStrategy {
}
