/* Shared script of the app's web pages. The app calls the pages' window.* functions and the pages
   call the app through the "Android" bridge object. */
function $(id) { return document.getElementById(id); }
function str(v) { return v === null || v === undefined ? '' : String(v); }
function setText(id, v) { var e = $(id); if (e) e.textContent = str(v); }
function setVal(id, v) { var e = $(id); if (e) e.value = str(v); }
function getVal(id) { var e = $(id); return e ? e.value : null; }
function show(id, on) { var e = $(id); if (e) e.style.display = on ? '' : 'none'; }
function setImg(id, src) { var e = $(id); if (e && src) e.src = src; }
function make(tag, cls, text) {
    var e = document.createElement(tag);
    if (cls) e.className = cls;
    if (text !== undefined) e.textContent = str(text);
    return e;
}
function stars(r) {
    var n = Math.round(Number(r) || 0), s = '';
    for (var i = 1; i <= 5; i++) s += i <= n ? '\u2605' : '\u2606';
    return s;
}

var DAYS = ['Lun', 'Mar', 'Mer', 'Jeu', 'Ven', 'Sam', 'Dim'];
var SLOTS = ['Matin', 'Après-midi', 'Soir'];
var SERVICES = {1: 'Baby-sitter', 2: 'Assistante maternelle', 3: 'Garde partagée', 4: 'Au pair', 5: 'Auxiliaire parentale'};

/* grid: 3 slots (morning, afternoon, evening) of 7 days (Monday first), 1 when available. */
function buildAvailability(id, grid, editable) {
    var t = $(id), tr = make('tr'), i, j;
    if (!t) return;
    t.innerHTML = '';
    tr.appendChild(make('th'));
    for (j = 0; j < 7; j++) tr.appendChild(make('th', '', DAYS[j]));
    t.appendChild(tr);
    for (i = 0; i < 3; i++) {
        tr = make('tr');
        tr.appendChild(make('th', '', SLOTS[i]));
        for (j = 0; j < 7; j++) {
            var on = grid && grid[i] && grid[i][j] == 1, td = make('td');
            if (editable) {
                var c = make('input');
                c.type = 'checkbox';
                c.checked = on;
                td.appendChild(c);
            } else {
                td.textContent = on ? '\u2713' : '';
                if (on) td.className = 'on';
            }
            tr.appendChild(td);
        }
        t.appendChild(tr);
    }
}

function readAvailability(id) {
    var rows = [], t = $(id);
    for (var i = 0; i < 3; i++) {
        var row = [];
        for (var j = 0; j < 7; j++) {
            var c = t.rows[i + 1].cells[j + 1].firstChild;
            row.push(c && c.checked ? 1 : 0);
        }
        rows.push(row);
    }
    return rows;
}

/* Fills the shared parts of a profile page from the 24 setProfileData arguments. */
function fillProfile(a) {
    setImg('avatar', a[18]);
    setText('name', str(a[0]) + (a[1] !== null && a[1] !== undefined ? ', ' + a[1] + ' ans' : ''));
    setText('services', a[2]);
    setText('location', a[3]);
    setText('stars', stars(a[7]));
    setText('nbRatings', (a[8] || 0) + ' avis');
    show('available', a[6] == 1);
    show('unavailable', a[6] != 1);
    show('validEmail', a[9] == 1);
    show('premium', a[10] == 1);
    show('certified', a[23] == 1);
}

/* Fills an account page from the 12 setData arguments. */
function fillAccount(a) {
    setImg('avatar', a[0]);
    setVal('firstname', a[1]);
    setVal('lastname', a[2]);
    setVal('location', a[4]);
    setVal('postalCode', a[5]);
    setVal('city', a[6]);
    setVal('email', a[7]);
    setVal('telephone', a[8]);
}

/* window.BabysitterView of pro.html and parent.html. */
function profileView() {
    return {
        setProfileData: function () {
            var a = arguments;
            fillProfile(a);
            setText('description', a[11]);
            setText('nbChildrenKept', a[12]);
            setText('ageChildrenKept', a[13]);
            setText('conveyed', a[14] ? 'Oui' : 'Non');
            setText('degree', a[15]);
            setText('languages', a[16]);
            buildAvailability('availability', a[17], false);
            setText('contactBtn', a[22] == 1 ? 'Retirer de mes contacts' : 'Ajouter à mes contacts');
        },
        hideMessageButton: function () { show('messageBtn', false); },
        hidePhoneButton: function () { show('phoneBtn', false); },
        hideContactButton: function () { show('contactBtn', false); }
    };
}

/* window.BabysitterEditView of edit-profile-parent.html and edit-profile-pro.html. Fields a page
   does not show keep the values the app gave. */
function profileEditView() {
    var last = [];
    function pick(id, old) { var e = $(id); return e ? e.value : old; }
    return {
        setProfileData: function () {
            var a = last = arguments, ids = a[21] || [], boxes = document.querySelectorAll('#servicesBox input');
            fillProfile(a);
            setVal('description', a[11]);
            setVal('nbChildrenKept', a[12]);
            setVal('ageChildrenKept', a[13]);
            if ($('conveyed')) $('conveyed').checked = !!a[14];
            setVal('degree', a[15]);
            setVal('language1', str(a[16]).split(', ')[0]);
            buildAvailability('availability', a[17], true);
            for (var i = 0; i < boxes.length; i++) boxes[i].checked = ids.indexOf(Number(boxes[i].value)) >= 0;
        },
        getProfileData: function () {
            var s = [], listed = {}, boxes = document.querySelectorAll('#servicesBox input'), i;
            for (i = 0; i < boxes.length; i++) {
                listed[boxes[i].value] = 1;
                if (boxes[i].checked) s.push(Number(boxes[i].value));
            }
            var old = last[21] || [];
            for (i = 0; i < old.length; i++) if (!listed[old[i]]) s.push(old[i]);
            var nb = pick('nbChildrenKept', str(last[12]));
            var conveyed = $('conveyed') ? $('conveyed').checked : !!last[14];
            var lang = str(last[16]).split(', ')[0];
            return JSON.stringify({
                description: pick('description', last[11]),
                nbChildrenKept: nb === '' ? null : nb,
                ageChildrenKept: pick('ageChildrenKept', last[13]),
                conveyed: conveyed ? '1' : '0',
                degree: pick('degree', last[15]),
                language1: pick('language1', lang === '' ? null : lang),
                avalaibilities: readAvailability('availability'),
                services: s
            });
        }
    };
}

/* Service checkboxes, in the given order of service type ids. */
function buildServices(id, order) {
    var box = $(id);
    for (var i = 0; i < order.length; i++) {
        var l = make('label'), c = make('input');
        c.type = 'checkbox';
        c.value = order[i];
        l.appendChild(c);
        l.appendChild(document.createTextNode(' ' + SERVICES[order[i]]));
        box.appendChild(l);
        box.appendChild(make('br'));
    }
}
