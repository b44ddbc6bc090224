// Stand-in for the server API: own code written from the plug-in's calls, not the server's.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Ruft jede @EventHandler Methode auf, die dieses Event annimmt. */
    public void callEvent(Object event) {
        for(Listener listener : listeners) {
            // Only public methods count here; Bukkit also calls non-public declared ones.
            for(Method method : listener.getClass().getMethods()) {
                if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }
}
