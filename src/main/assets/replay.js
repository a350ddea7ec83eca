/*
 * Replaying side of com.garsavel.capture (ReplayController injects it after jQuery and after
 * setting the global actions, the recorded commands as JSON strings, as one javascript: URL, so:
 * no line comments, every statement ends with a semicolon).
 * One command every half second: the element of the same tag with the same name (or, without a
 * name, the same text) is clicked, or gets the value and a change event; then the command goes
 * back unchanged to Java.completeCommand. A command whose element does not show up within ten
 * tries is completed without acting. interrupt() stops; so does leaving the page, whose
 * successor gets the commands still left.
 */
(function (jq) {
    if (window.interrupt) {
        window.interrupt();
    }
    var queue = (window.actions || []).slice(0);
    var tries = 0;
    var timer = null;

    function find(c) {
        var found = null;
        jq(c.tagName || '*').each(function () {
            if (found || (c.type || '') !== (this.getAttribute('type') || '')) {
                return;
            }
            if (c.name ? this.getAttribute('name') === c.name
                    : jq.trim(jq(this).text()).substring(0, 100) === (c.text || '')) {
                found = this;
            }
        });
        return found;
    }

    function fire(el, type) {
        var event = document.createEvent('HTMLEvents');
        event.initEvent(type, true, false);
        el.dispatchEvent(event);
    }

    function step() {
        timer = null;
        if (!queue.length) {
            return;
        }
        var raw = queue[0];
        var command = JSON.parse(raw);
        var el = find(command);
        if (!el && ++tries < 10) {
            timer = setTimeout(step, 500);
            return;
        }
        if (el && command.event === 'click') {
            el.click();
        } else if (el && command.event === 'change') {
            if (el.type === 'checkbox' || el.type === 'radio') {
                el.checked = command.value === 'true';
            } else {
                jq(el).val(command.value);
            }
            fire(el, 'change');
        }
        tries = 0;
        queue.shift();
        Java.completeCommand(raw);
        if (timer === null && queue.length) {
            timer = setTimeout(step, 500);
        }
    }

    window.interrupt = function () {
        clearTimeout(timer);
        timer = -1;
        queue = [];
    };
    window.addEventListener('beforeunload', window.interrupt);
    timer = setTimeout(step, 500);
})(jQuery);
