#!/usr/bin/env python3
"""Build step that Gradle's Android plugin would do: run by Maven before compiling.

Puts the classes of every AAR in target/aar on the class path (target/classes), packages
src/main/res with every AAR's res/ through Debian's aapt v1 into target/resources.ap_, writes the
libraries' R classes, and points Robolectric at the apk and the manifest.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# The committed R classes of these packages stay: aapt writes none for them.
COMMITTED_R = ('com.ixlaro.tv', 'androidx.recyclerview')

# aapt v1 links against an older framework than the libraries: rewrite what it can't read.
VALUES_FIXES = [
    (re.compile(r'<id name='), '<item type="id" name='),
    (re.compile(r'</id>'), '</item>'),
    (re.compile(r'<attr\b[^>]*name="android:[^>]*>'), lambda m: re.sub(r'\s+format="[^"]*"', '', m.group())),
    (re.compile(r'<attr name="android:lStar"\s*/>'), '<attr name="android_lStar" format="float"/>'),
    (re.compile(r'<dimen name="([^"]*)">([^<]*%)</dimen>'),
     r'<item type="dimen" format="fraction" name="\1">\2</item>'),
]


def filter_res(src, dest):
    os.makedirs(dest, exist_ok=True)
    for root, _, names in os.walk(src):
        folder = os.path.basename(root)
        if re.search(r'-v3[0-9]', folder):
            continue
        for name in names:
            out = os.path.join(dest, os.path.relpath(root, src), name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            path = os.path.join(root, name)
            if not name.endswith('.xml'):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                for pattern, repl in VALUES_FIXES:
                    text = pattern.sub(repl, text)
            elif folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            open(out, 'w', encoding='utf-8').write(text)


def main():
    os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
    work, gen, classes = 'target/aar-x', 'target/generated-sources/r', 'target/classes'
    for d in (work, gen):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = ['src/main/res'], []
    for aar in sorted(glob.glob('target/aar/*.aar')):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            z.extractall(os.path.join(work, name))
        unpacked = os.path.join(work, name)
        for jar in [os.path.join(unpacked, 'classes.jar')] + glob.glob(unpacked + '/libs/*.jar'):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
        manifest = open(os.path.join(unpacked, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        r_txt = os.path.join(unpacked, 'R.txt')
        if os.path.exists(r_txt) and os.path.getsize(r_txt) and package not in COMMITTED_R:
            packages.append(package)
        if os.path.isdir(os.path.join(unpacked, 'res')):
            filter_res(os.path.join(unpacked, 'res'), os.path.join(unpacked, 'res-aapt'))
            res_dirs.append(os.path.join(unpacked, 'res-aapt'))
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-J', gen,
           '-F', 'target/resources.ap_', '--extra-packages', ':'.join(sorted(set(packages)))]
    for d in res_dirs:
        cmd += ['-S', d]
    if subprocess.run(cmd).returncode:
        sys.exit('aapt failed')
    os.remove(os.path.join(gen, 'com/ixlaro/tv/R.java'))
    config = 'target/test-classes/com/android/tools/test_config.properties'
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ixlaro.tv\n'
                % (os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath('target/resources.ap_')))


if __name__ == '__main__':
    main()
