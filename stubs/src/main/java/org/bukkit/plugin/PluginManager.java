// Stand-in for Bukkit's PluginManager: registers @EventHandler methods and calls them in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(Listener listener, Method method, EventHandler info) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if (info != null && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method, info));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
	}

	/** Passes the event to each handler that takes its type, skipping ignoreCancelled ones once it is cancelled. */
	public void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event) && !(handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("could not pass " + event.getClass().getSimpleName() + " to " + handler.method(), e.getCause() == null ? e : e.getCause());
				}
			}
		}
	}
}
