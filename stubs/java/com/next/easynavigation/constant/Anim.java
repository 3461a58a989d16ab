package com.next.easynavigation.constant;

/**
 * Stand-in for EasyNavigation's Anim (the library is on no registry this build reaches), written
 * from its callers in src/: the animation a tab's icon plays when the tab is selected. ZoomIn grows
 * the icon from a smaller size to its own.
 */
public enum Anim {
    ZoomIn
}
