/*
 * Wraps another CommandBuffer and forwards every public CommandBuffer method to it, so all state
 * lives in the delegate and the inherited fields of this object stay untouched. On top of that it
 * parses the stored command strings into ElementEvent objects and filters them down to text-input
 * changes.
 */
package com.garsavel.capture;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DelegatingCommandBuffer extends CommandBuffer{

    private CommandBuffer delegate;

    public DelegatingCommandBuffer(CommandBuffer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addCommand(String command) {
        delegate.addCommand(command);
    }

    @Override
    public List<String> getCommands() {
        return delegate.getCommands();
    }

    /**
     * Parses each command string as a JSON object into an ElementEvent, keeping the order. A
     * string that is not valid JSON makes Gson throw, which aborts the whole parse.
     */
    public List<ElementEvent> parseCommands() {

        List<ElementEvent> rv = new ArrayList<ElementEvent>();
        for (String command : delegate.getCommands()) {
            Gson jsonParser = new Gson();

            com.b.a.a.a.c.a("CAP", "PARSE JSON " + command);

            ElementEvent c = jsonParser.fromJson(command, ElementEvent.class);
            rv.add(c);
        }

        return rv;
    }

    /**
     * Keeps events whose event is null or "change" and whose tagName is "textarea" or "input". For
     * example, {event:"change", tagName:"input"} is kept, {event:"click", tagName:"input"} is
     * dropped at the first check, and {event:"change", tagName:"select"} matches neither tag.
     */
    public List<ElementEvent> filterUserInputs(List<ElementEvent> commands) {
        List<ElementEvent> rv = new ArrayList<ElementEvent>();

        for (ElementEvent command : commands) {

            // An event with no event name passes this check the same way a change does.
            if (command.getEvent() != null && !command.getEvent().equals(ElementEvent.CHANGE)) {
                continue;
            }

            // An event with a null tag name matches neither tag and is skipped.
            if ("textarea".equals(command.getTagName())) {
                rv.add(command);
                com.b.a.a.a.c.a("CAP", "USER INPUT ITEM: " + command.getLabel() + " "  + command.getTagName()+ " "  + command.getValue());
            } else if ("input".equals(command.getTagName())) {
                rv.add(command);
                com.b.a.a.a.c.a("CAP", "USER INPUT ITEM: " + command.getLabel() + " "  + command.getTagName()+ " "  + command.getType());

            }
        }

        return rv;

    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public void removeCommand(String command) {
        delegate.removeCommand(command);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public String toJson() {
        return delegate.toJson();
    }

    @Override
    public void setStartUrl(String startUrl) {
        delegate.setStartUrl(startUrl);
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public void setTitle(String title) {
        delegate.setTitle(title);
    }

    @Override
    public String getStartUrl() {
        return delegate.getStartUrl();
    }
}
