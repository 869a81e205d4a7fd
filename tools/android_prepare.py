#!/usr/bin/env python3
"""Does for this Maven build what the Android Gradle plugin did: unpacks the AARs' classes,
jetifies Glide 3, makes the R classes with Debian's aapt and writes Robolectric's test config."""
import glob, os, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

root = sys.argv[1]
target = os.path.join(root, 'target')
classes = os.path.join(target, 'classes')
unpacked = os.path.join(target, 'aar')
os.makedirs(classes, exist_ok=True)


def extract_jar(jar, dest, rewrite=None):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/') or name.startswith('META-INF/'):
                continue
            data = z.read(name)
            if rewrite and name.endswith('.class'):
                data = rewrite(data)
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)


def jetify(data, old=b'android/support/v4/app/', new=b'androidx/fragment/app/'):
    """Renames the support Fragment classes in a class file's constant pool."""
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], 'big')
    pos, i = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], 'big')
            text = data[pos + 3:pos + 3 + length].replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


res_dirs, packages, assets = [os.path.join(root, 'src/main/res')], [], [os.path.join(root, 'src/main/assets')]
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    dest = os.path.join(unpacked, os.path.basename(aar)[:-4])
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.exists(jar):
            extract_jar(jar, classes)
    package = ET.parse(os.path.join(dest, 'AndroidManifest.xml')).getroot().get('package')
    if os.path.isdir(os.path.join(dest, 'res')):
        res_dirs.append(os.path.join(dest, 'res'))
        # androidx.cardview's R is part of the sources
        if package != 'androidx.cardview':
            packages.append(package)
    if os.path.isdir(os.path.join(dest, 'assets')):
        assets.append(os.path.join(dest, 'assets'))

for jar in glob.glob(os.path.join(target, 'jetify', '*.jar')):
    extract_jar(jar, classes, jetify)

merged_assets = os.path.join(target, 'merged-assets')
shutil.rmtree(merged_assets, ignore_errors=True)
for folder in assets:
    if os.path.isdir(folder):
        shutil.copytree(folder, merged_assets, dirs_exist_ok=True)

r_dir = os.path.join(target, 'generated-sources', 'r')
apk = os.path.join(target, 'flashpaymarchand.ap_')
os.makedirs(r_dir, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-A', merged_assets, '-J', r_dir, '-F', apk,
           '--extra-packages', ':'.join(sorted(set(packages)))]
for folder in res_dirs:
    command += ['-S', folder]
subprocess.check_call(command)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(root, 'src/main/AndroidManifest.xml'))
    f.write('android_resource_apk=%s\n' % apk)
