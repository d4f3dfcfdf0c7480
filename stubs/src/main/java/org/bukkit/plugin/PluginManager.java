// Stand-in for Bukkit's PluginManager: loads each plugin.yml with its commands and permissions.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private record Handler(Listener listener, Method method) {}

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Map<String, Object>> permissions = new HashMap<>();

    @SuppressWarnings("unchecked")
    public void loadPlugins(File pluginsFolder) throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            Map<String, Object> description;
            try (InputStream in = url.openStream()) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                    .getDeclaredConstructor().newInstance();
            plugin.init(name, url, new File(pluginsFolder, name));
            plugins.add(plugin);
            ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
                    .forEach((command, keys) -> commands.put(command, new Command((String) keys.get("usage"))));
            permissions.putAll((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()));
        }
        plugins.forEach(p -> p.setEnabled(true));
    }

    public void disablePlugins() {
        plugins.forEach(p -> p.setEnabled(false));
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public boolean isPluginEnabled(String name) {
        JavaPlugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Default true is for all; any other, or none, for operators. */
    public boolean permissionDefault(String permission, boolean op) {
        return Boolean.TRUE.equals(permissions.getOrDefault(permission, Map.of()).get("default")) || op;
    }

    /**
     * Ignores the plugin, so handlers stay after it is disabled; Bukkit unregisters a disabled
     * plugin's listeners.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
    }

    /**
     * Handler exceptions propagate to the caller; Bukkit logs them and goes on with other
     * handlers.
     */
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Handler h : new ArrayList<>(handlers)) {
            if (h.method.getParameterTypes()[0].isInstance(event)) h.method.invoke(h.listener, event);
        }
    }
}
