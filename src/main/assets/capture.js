/*
 * Recording side of com.garsavel.capture (RecordController injects it after jQuery, as one
 * javascript: URL, so: no line comments, every statement ends with a semicolon).
 * Each click, and each change of an input, textarea or select, goes to Java.pushCommand as the
 * JSON of an ElementEvent: event, text, name, tagName, type, value, label.
 */
(function (jq) {
    if (window.captureInstalled) {
        return;
    }
    window.captureInstalled = true;

    function labelOf(el) {
        var label = '';
        if (el.id) {
            jq('label').each(function () {
                if (this.htmlFor === el.id) {
                    label = jq(this).text();
                }
            });
        }
        if (!label) {
            label = jq(el).closest('label').text() || el.getAttribute('placeholder');
        }
        return jq.trim(label || '');
    }

    function push(event, el) {
        var checkable = el.type === 'checkbox' || el.type === 'radio';
        Java.pushCommand(JSON.stringify({
            event: event,
            text: jq.trim(jq(el).text()).substring(0, 100),
            name: el.getAttribute('name'),
            tagName: el.tagName.toLowerCase(),
            type: el.getAttribute('type'),
            value: checkable ? String(el.checked) : jq(el).val(),
            label: labelOf(el)
        }));
    }

    document.addEventListener('click', function (e) {
        push('click', e.target);
    }, true);
    document.addEventListener('change', function (e) {
        if (jq(e.target).is('input, textarea, select')) {
            push('change', e.target);
        }
    }, true);
})(jQuery);
