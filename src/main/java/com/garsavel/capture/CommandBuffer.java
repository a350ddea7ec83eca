/*
 * Stores a recorded session: an ordered list of command strings, the URL of the page where
 * recording began, and a title. Recording appends commands, and replay removes them one by one as
 * they complete. toJson serializes only the command list.
 */
package com.garsavel.capture;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CommandBuffer {

    private List<String> commands = new ArrayList<String>();
    private String startUrl;
    private String title;


    public void addCommand(String command) {

        com.b.a.a.a.c.a("CAP-ADD-COMMAND", command);
        commands.add(command);
    }

    public List<String> getCommands() {
        return commands;
    }

    public void clear() {
        // Replaces the list instead of emptying it, so a list obtained earlier from getCommands
        // keeps its old contents. startUrl and title are left unchanged.
        commands = new ArrayList<String>();
    }

    public void removeCommand(String command) {
        // Removes only the first equal string, so if the same command was recorded twice, each
        // completion removes one copy.
        commands.remove(command);
        com.b.a.a.a.c.a("CAP-AS", "COMMAND SIZE AFTER REMOVE " + commands.size());
    }

    public int size() {
        return commands.size();
    }

    public String toJson() {
        Gson jsonParser = new Gson();
        // Produces a JSON array of strings, for example ["a","b"]. startUrl and title are not
        // included.
        String result = jsonParser.toJson(this.commands);
        com.b.a.a.a.c.a("CAP-ACTIONS", result);
        return result;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
