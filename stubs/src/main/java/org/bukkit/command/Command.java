// Stand-in of the server API.
package org.bukkit.command;

public final class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
