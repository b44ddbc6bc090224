// Stand-in for the server API: own code written from the plug-in's calls, not the server's.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
