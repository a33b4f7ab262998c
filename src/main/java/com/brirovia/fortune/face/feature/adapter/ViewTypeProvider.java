package com.brirovia.fortune.face.feature.adapter;

/**
 * view type provider
 */
public interface ViewTypeProvider {
    int getViewType();
}
