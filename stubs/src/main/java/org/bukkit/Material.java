// Stand-in of the server API: only what the plug-in calls, and the blocks of the stand-in world.
package org.bukkit;

public enum Material { AIR, GRASS, WATER, EMERALD }
