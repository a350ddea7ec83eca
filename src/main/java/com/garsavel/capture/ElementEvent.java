/*
 * Plain data holder for one recorded page event. Gson fills it from a command's JSON object by
 * matching the field names event, text, name, tagName, type, value and label. Any key missing from
 * the JSON leaves its field null.
 */
package com.garsavel.capture;

public class ElementEvent {

    /**
     * Values the event field can be compared against; DelegatingCommandBuffer uses CHANGE to pick
     * out user inputs.
     */
    public static final String CLICK = "click";
    public static final String WAIT = "wait";
    public static final String CHANGE = "change";
    public static final String FRAME = "frame";

    private String event;
    private String text;
    private String name;
    private String tagName;
    private String type;
    private String value;
    private String label;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
