#!/usr/bin/env python3
"""Compiles source files of the tree outside Maven, to list errors and keep the out-of-build list.

usage: compile_check.py all OUT       compile every file of src/main/java with stubs/src; all errors
                                      go to OUT/errors.txt (Kotlin first, then javac's)
       compile_check.py fixpoint OUT  find the largest set of files that compiles (leaving out each
                                      file with an error, again until none is left) and write the
                                      rest to build/excluded-sources.txt

Both run Maven's generate-sources first (AARs, aapt, R classes) into OUT. Kotlin is compiled first
with the Java files visible, then javac with Kotlin's classes, as the Maven build does.
"""
import glob, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs/src')
M2 = os.path.expanduser('~/.m2/repository')
KV = '2.4.21'
K = M2 + '/org/jetbrains/kotlin'
KOTLINC = [K + '/kotlin-compiler-embeddable/%s/kotlin-compiler-embeddable-%s.jar' % (KV, KV),
           K + '/kotlin-stdlib/%s/kotlin-stdlib-%s.jar' % (KV, KV),
           K + '/kotlin-script-runtime/%s/kotlin-script-runtime-%s.jar' % (KV, KV),
           K + '/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
           K + '/kotlin-daemon-embeddable/%s/kotlin-daemon-embeddable-%s.jar' % (KV, KV),
           M2 + '/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar',
           M2 + '/org/jetbrains/annotations/13.0/annotations-13.0.jar']
PLUGINS = [K + '/kotlin-serialization-compiler-plugin-embeddable/%s/kotlin-serialization-compiler-plugin-embeddable-%s.jar' % (KV, KV),
           K + '/kotlin-parcelize-compiler/%s/kotlin-parcelize-compiler-%s.jar' % (KV, KV)]
ERR = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):(\d+)(?::\d+)?:? (?:error: )?(.*)$')


def prepare(out):
    r = subprocess.run(['mvn', '-B', '-q', '-Dbuild.dir=' + out, '-Dexcluded.sources=none', 'generate-sources'],
                       cwd=ROOT, capture_output=True, text=True)
    if r.returncode:
        sys.exit(r.stdout[-5000:] + r.stderr[-5000:])
    cp = [p for p in open(os.path.join(out, 'classpath.txt')).read().strip().split(':') if p.endswith('.jar')]
    return [os.path.join(out, 'classes')] + cp


def all_sources():
    out = []
    for base in (JAVA, STUBS):
        for ext in ('kt', 'java'):
            out += glob.glob(os.path.join(base, '**', '*.' + ext), recursive=True)
    return sorted(out)


def kotlinc(out, cp, files):
    kout = os.path.join(out, 'kout')
    subprocess.run(['rm', '-rf', kout])
    if not any(f.endswith('.kt') for f in files):
        return [], kout
    args = ['java', '-Xmx3g', '-cp', ':'.join(KOTLINC), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
            '-d', kout, '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xno-call-assertions', '-Xnullability-annotations=@android.annotation:ignore',
            '-cp', ':'.join(cp)] + ['-Xplugin=' + p for p in PLUGINS]
    argfile = os.path.join(out, 'kotlinc.args')
    with open(argfile, 'w') as f:
        f.write('\n'.join('"%s"' % a for a in files + glob.glob(os.path.join(out, 'generated-sources/r/**/*.java'), recursive=True)))
    r = subprocess.run(args + ['@' + argfile], capture_output=True, text=True, cwd=ROOT)
    errs = [l for l in (r.stdout + r.stderr).splitlines() if l.startswith('e: ') or 'error:' in l]
    if r.returncode and not files_of(errs):
        sys.exit('kotlinc failed without a file error:\n' + (r.stdout + r.stderr)[-5000:])
    return errs, kout


def javac(out, cp, kout, files):
    jfiles = [f for f in files if f.endswith('.java')] + glob.glob(os.path.join(out, 'generated-sources/r/**/*.java'), recursive=True)
    jout = os.path.join(out, 'jout')
    subprocess.run(['rm', '-rf', jout])
    os.makedirs(jout)
    argfile = os.path.join(out, 'javac.args')
    with open(argfile, 'w') as f:
        f.write('\n'.join('"%s"' % a for a in jfiles))
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-Xmaxerrs', '1000000', '--release', '17', '-encoding', 'UTF-8',
                        '-implicit:none', '-sourcepath', '', '-d', jout, '-cp', ':'.join([kout] + cp), '@' + argfile],
                       capture_output=True, text=True, cwd=ROOT)
    return [l for l in (r.stdout + r.stderr).splitlines() if ERR.match(l) or l.startswith(('  symbol:', '  location:'))]


def files_of(lines):
    out = set()
    for l in lines:
        m = ERR.match(l)
        if m:
            out.add(os.path.realpath(os.path.join(ROOT, m.group(1))))
    return out


def main():
    mode, out = sys.argv[1], os.path.abspath(sys.argv[2])
    cp = prepare(out)
    files = all_sources()
    if mode == 'all':
        kerr, kout = kotlinc(out, cp, files)
        # Kotlin gives no classes while any file fails: leave out the failing ones (until none
        # fails) so that javac sees the Kotlin classes that do compile
        part, errs, rounds = set(files), kerr, 0
        while errs and rounds < 12:
            part -= files_of(errs)
            errs, kout = kotlinc(out, cp, sorted(part))
            rounds += 1
        jerr = javac(out, cp, kout, files)
        with open(os.path.join(out, 'errors.txt'), 'w') as f:
            f.write('\n'.join(kerr + jerr) + '\n')
        print('kotlin errors: %d in %d files; java errors: %d in %d files; list in %s'
              % (len(kerr), len(files_of(kerr)), len(jerr), len(files_of(jerr)), os.path.join(out, 'errors.txt')))
        return
    inb = {os.path.realpath(f) for f in files}
    stubs = {f for f in inb if f.startswith(os.path.realpath(STUBS))}
    rnd = 0
    while True:
        rnd += 1
        kerr, kout = kotlinc(out, cp, sorted(inb))
        lines = kerr
        bad = files_of(kerr)
        if not bad:
            lines = javac(out, cp, kout, sorted(inb))
            bad = files_of(lines)
        bad &= inb
        with open(os.path.join(out, 'errors-round%d.txt' % rnd), 'w') as f:
            f.write('\n'.join(lines) + '\n')
        print('round %d: %d files in, %d with errors' % (rnd, len(inb), len(bad)), flush=True)
        with open(os.path.join(out, 'dropped-round%d.txt' % rnd), 'w') as f:
            f.write('\n'.join(sorted(os.path.relpath(b, ROOT) for b in bad)) + '\n')
        if bad & stubs:
            print('errors in stubs:', sorted(bad & stubs), flush=True)
        if not bad:
            break
        if bad & stubs and '--drop-stubs' in sys.argv:
            for f in bad & stubs:
                os.remove(f)
            stubs -= bad
        elif not (bad - stubs):
            sys.exit('only stubs fail: fix them first')
        inb -= bad
    real_java = os.path.realpath(JAVA)
    excluded = sorted(os.path.relpath(f, real_java) for f in (set(os.path.realpath(x) for x in files) - inb)
                      if f.startswith(real_java))
    with open(os.path.join(ROOT, 'build/excluded-sources.txt'), 'w') as f:
        f.write('# Files of src/main/java kept out of the build (written by build/compile_check.py fixpoint):\n'
                '# each fails to compile, or needs a file that does. README.md says why, by area.\n')
        f.write('\n'.join(excluded) + '\n')
    print('excluded: %d' % len(excluded))


if __name__ == '__main__':
    main()
