// Stand-in for the server API: own code written from the plug-in's calls, not the server's.
package org.bukkit.event;

public interface Listener {
}
