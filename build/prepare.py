#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

usage: prepare.py BUILD_DIR EXCLUDED_LIST

1. Copies src/main/java to BUILD_DIR/src, leaving out the files named in EXCLUDED_LIST (one path
   relative to src/main/java a line; '#' starts a comment). An EXCLUDED_LIST of 'none' keeps all.
2. Unpacks each AAR that Maven copied to BUILD_DIR/aars: its classes into BUILD_DIR/classes, its
   resources to BUILD_DIR/aar/<name>/ (rewritten into forms Debian's aapt reads). Test-only AARs
   (BUILD_DIR/test-aars) go to BUILD_DIR/test-classes.
3. Links src/main/res with the AARs' resources using Debian's aapt against its framework-res.apk,
   writing BUILD_DIR/resources.ap_ and BUILD_DIR/R.txt.
4. Writes the R classes the sources read into BUILD_DIR/generated-sources/r: every symbol for the
   app's own packages, each AAR package's own symbols for the libraries.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
PLATFORM = '/usr/share/android-framework-res/framework-res.apk'
# R classes of the tree's own code that a file of the tree holds already (fixed numeric ids)
TREE_R = {'io.gallero.sdk.base'}


def read_excluded(path):
    if path == 'none' or not os.path.exists(path):
        return set()
    out = set()
    for line in open(path, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            out.add(line)
    return out


def copy_sources(build, excluded):
    dest = os.path.join(build, 'src')
    wanted, copy_sources.all = set(), []
    for d, _, files in os.walk(JAVA):
        for f in files:
            if f.endswith(('.java', '.kt')):
                rel = os.path.relpath(os.path.join(d, f), JAVA)
                copy_sources.all.append(rel)
                if rel not in excluded:
                    wanted.add(rel)
    for d, _, files in os.walk(dest):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), dest)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel in wanted:
        s, t = os.path.join(JAVA, rel), os.path.join(dest, rel)
        if os.path.exists(t) and os.path.getmtime(t) == os.path.getmtime(s) and os.path.getsize(t) == os.path.getsize(s):
            continue
        os.makedirs(os.path.dirname(t), exist_ok=True)
        shutil.copy2(s, t)
    return wanted


def unzip_jar(data_zip, name, target):
    import io
    with zipfile.ZipFile(io.BytesIO(data_zip.read(name))) as jar:
        for n in jar.namelist():
            if n.endswith('/') or n.upper().startswith('META-INF/') and not n.endswith('.kotlin_module'):
                continue
            p = os.path.join(target, n)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(jar.read(n))


def rewrite_values(text):
    # forms of newer AAPT2 resources that Debian's aapt (aapt1) rejects
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


NEW_FRAMEWORK = re.compile(r'android:(lStar|fontProviderSystemFontFamily|sourceUrl)\b')
# their public ids (android.R.attr of the API 35 that Robolectric runs): write_r puts them back into
# the styleables that name them, since the libraries' compiled code reads those R fields
NEW_ATTR_IDS = {'lStar': 16844359, 'fontProviderSystemFontFamily': 16844322}


def unpack_aars(build):
    aar_dir, out = os.path.join(build, 'aars'), []
    if not os.path.isdir(aar_dir):
        return out
    classes = os.path.join(build, 'classes')
    for f in sorted(os.listdir(aar_dir)):
        if not f.endswith('.aar'):
            continue
        name = f[:-4]
        base = os.path.join(build, 'aar', name)
        stamp = os.path.join(base, '.done')
        if not os.path.exists(stamp) or not os.path.isdir(classes):
            shutil.rmtree(base, ignore_errors=True)
            os.makedirs(base)
            with zipfile.ZipFile(os.path.join(aar_dir, f)) as z:
                for n in z.namelist():
                    if n == 'classes.jar' or n.startswith('libs/') and n.endswith('.jar'):
                        unzip_jar(z, n, classes)
                    elif n.startswith('res/') and not n.endswith('/') or n in ('R.txt', 'AndroidManifest.xml'):
                        p = os.path.join(base, n)
                        os.makedirs(os.path.dirname(p), exist_ok=True)
                        data = z.read(n)
                        if n.startswith('res/') and n.endswith('.xml'):
                            t = data.decode('utf-8')
                            t = macros(t, base) if '<macro' in t else t
                            if n.startswith('res/values'):
                                t = rewrite_values(t)
                            else:
                                t = t.replace('"@id/', '"@+id/')
                            data = t.encode('utf-8')
                        with open(p, 'wb') as o:
                            o.write(data)
            open(stamp, 'w').close()
        out.append(base)
    expand_macros(out)
    return out


MACROS = {}


def macros(text, base):
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        MACROS[m.group(1)] = m.group(2).strip()
    return re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)


def expand_macros(bases):
    if not MACROS:
        # macros of already unpacked AARs were dropped then; their uses were replaced then too
        return
    for base in bases:
        for d, _, files in os.walk(os.path.join(base, 'res')):
            for f in files:
                if not f.endswith('.xml'):
                    continue
                p = os.path.join(d, f)
                t = open(p, encoding='utf-8').read()
                if '@macro/' in t:
                    t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: MACROS.get(m.group(1), m.group(0)), t)
                    open(p, 'w', encoding='utf-8').write(t)


def drop_new_framework_attrs(bases):
    """framework-res.apk is API 29: drop attributes and items that name newer framework attrs."""
    for base in bases:
        for d, _, files in os.walk(os.path.join(base, 'res')):
            for f in files:
                p = os.path.join(d, f)
                if not f.endswith('.xml'):
                    continue
                t = open(p, encoding='utf-8').read()
                if not NEW_FRAMEWORK.search(t) and '@android:color/system_' not in t:
                    continue
                t = re.sub(r'\s+' + NEW_FRAMEWORK.pattern + r'="[^"]*"', '', t)
                t = re.sub(r'\s*<item name="' + NEW_FRAMEWORK.pattern + r'">[^<]*</item>', '', t)
                t = re.sub(r'\s*<attr name="' + NEW_FRAMEWORK.pattern + r'"\s*/>', '', t)
                t = re.sub(r'@android:color/system_\w+', '#ff808080', t)
                open(p, 'w', encoding='utf-8').write(t)


def aar_package(base):
    m = re.search(r'package="([^"]+)"', open(os.path.join(base, 'AndroidManifest.xml'), encoding='utf-8').read())
    return m.group(1)


def run_aapt(build, bases):
    manifest = MANIFEST
    if not os.path.exists(manifest):
        manifest = os.path.join(build, 'AndroidManifest.xml')
        with open(manifest, 'w') as f:
            f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.sap.fsm"/>\n')
    res_dirs = [RES] if os.path.isdir(RES) else []
    res_dirs += [os.path.join(b, 'res') for b in bases if os.path.isdir(os.path.join(b, 'res'))]
    cmd = ['aapt', 'package', '-f', '--no-crunch', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', PLATFORM, '-F', os.path.join(build, 'resources.ap_'),
           '-m', '-J', os.path.join(build, 'aapt-java'), '--output-text-symbols', build]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    os.makedirs(os.path.join(build, 'aapt-java'), exist_ok=True)
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('aapt failed')


def read_rtxt(path):
    out = []
    for line in open(path, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            out.append(tuple(parts))
    return out


def r_packages(sources):
    """Packages whose R class the sources read: imported ones, and a file's own package when it uses
    R without importing one."""
    pkgs = set()
    for rel in sources:  # all files of the tree, in the build or not: R classes cost nothing
        text = open(os.path.join(JAVA, rel), encoding='utf-8', errors='replace').read()
        imported = re.findall(r'^import\s+([\w.]+)\.R\b', text, re.M)
        pkgs.update(imported)
        if not imported and re.search(r'(?<![\w.])R\.(id|string|layout|drawable|color|dimen|style|styleable|attr|menu|anim|raw|array|xml|mipmap|integer|bool|font|plurals|animator|interpolator)\b', text):
            m = re.search(r'^package\s+([\w.]+)', text, re.M)
            if m:
                pkgs.add(m.group(1))
        pkgs.update(re.findall(r'(?<![\w])((?:[a-z]\w*\.)+[a-z]\w*)\.R\.\w', text))
    pkgs.discard('android')
    return pkgs - TREE_R


def add_new_framework_attrs(symbols, bases):
    """Styleables lose the attrs that framework-res.apk (API 29) lacks: put each back in its array
    (kept sorted by id, as aapt writes them) with its index field, renumbering the others."""
    wanted = {}
    for b in bases:
        rt = os.path.join(b, 'R.txt')
        if os.path.exists(rt):
            for ty, t, n, v in read_rtxt(rt):
                m = re.match(r'(\w+)_android_(\w+)$', n)
                if t == 'styleable' and ty == 'int' and m and m.group(2) in NEW_ATTR_IDS:
                    wanted.setdefault(m.group(1), set()).add(m.group(2))
    out, i = [], 0
    while i < len(symbols):
        ty, t, n, v = symbols[i]
        if ty == 'int[]' and t == 'styleable' and n in wanted:
            j = i + 1
            while j < len(symbols) and symbols[j][0] == 'int' and symbols[j][1] == 'styleable' and symbols[j][2].startswith(n + '_'):
                j += 1
            ids = [int(x, 0) for x in v.strip('{} ').split(',') if x.strip()]
            names = {int(c[3]): c[2] for c in symbols[i + 1:j]}
            entries = [(ids[k], names.get(k)) for k in range(len(ids))]
            for attr in wanted[n]:
                if n + '_android_' + attr not in names.values():
                    entries.append((NEW_ATTR_IDS[attr], n + '_android_' + attr))
            entries.sort()
            out.append((ty, t, n, '{ %s }' % ', '.join('0x%08x' % e[0] for e in entries)))
            out.extend(('int', 'styleable', name, str(k)) for k, (_, name) in enumerate(entries) if name)
            i = j
            continue
        out.append(symbols[i])
        i += 1
    return out


def write_r(build, sources, bases):
    symbols = add_new_framework_attrs(read_rtxt(os.path.join(build, 'R.txt')), bases)
    by_key = {(t, n): (ty, v) for ty, t, n, v in symbols}
    out_dir = os.path.join(build, 'generated-sources', 'r')
    shutil.rmtree(out_dir, ignore_errors=True)

    def emit(pkg, syms):
        types = {}
        for ty, t, n, v in syms:
            types.setdefault(t, []).append((ty, n, v))
        lines = ['package %s;' % pkg, '', '/** Resource ids written by build/prepare.py from aapt\'s R.txt. */',
                 'public final class R {']
        for t in sorted(types):
            lines.append('  public static final class %s {' % t)
            for ty, n, v in types[t]:
                if ty == 'int[]':
                    lines.append('    public static final int[] %s = %s;' % (n, v))
                else:
                    lines.append('    public static final int %s = %s;' % (n, v))
            lines.append('  }')
        lines.append('}')
        d = os.path.join(out_dir, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines) + '\n')

    lib_pkgs = {}
    for b in bases:
        rt = os.path.join(b, 'R.txt')
        if os.path.exists(rt) and os.path.exists(os.path.join(b, 'AndroidManifest.xml')):
            lib_pkgs.setdefault(aar_package(b), []).extend(read_rtxt(rt))
    app_pkgs = r_packages(copy_sources.all) | {'com.sap.fsm'}
    for pkg, syms in lib_pkgs.items():
        if pkg in app_pkgs:
            continue
        seen, mine = set(), []
        for ty, t, n, _ in syms:
            if (t, n) in by_key and (t, n) not in seen:
                seen.add((t, n))
                mine.append((by_key[(t, n)][0], t, n, by_key[(t, n)][1]))
        emit(pkg, mine)
    for pkg in app_pkgs:
        emit(pkg, symbols)


def unpack_test_aars(build):
    d = os.path.join(build, 'test-aars')
    if not os.path.isdir(d):
        return
    target = os.path.join(build, 'test-classes')
    for f in sorted(os.listdir(d)):
        if f.endswith('.aar'):
            with zipfile.ZipFile(os.path.join(d, f)) as z:
                for n in z.namelist():
                    if n == 'classes.jar' or n.startswith('libs/') and n.endswith('.jar'):
                        unzip_jar(z, n, target)


def write_test_config(build):
    """Robolectric reads the aapt output as binary resources through this file."""
    d = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    manifest = MANIFEST if os.path.exists(MANIFEST) else os.path.join(build, 'AndroidManifest.xml')
    assets = ASSETS if os.path.isdir(ASSETS) else os.path.join(build, 'empty')
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n'
                'android_custom_package=com.sap.fsm\n' % (manifest, assets, os.path.join(build, 'resources.ap_')))


def main():
    build, excluded = sys.argv[1], sys.argv[2]
    os.makedirs(build, exist_ok=True)
    os.makedirs(os.path.join(build, 'empty'), exist_ok=True)
    sources = copy_sources(build, read_excluded(excluded))
    bases = unpack_aars(build)
    drop_new_framework_attrs(bases)
    unpack_test_aars(build)
    run_aapt(build, bases)
    write_r(build, sources, bases)
    write_test_config(build)


if __name__ == '__main__':
    main()
