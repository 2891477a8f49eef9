#!/usr/bin/env python3
"""Makes R (for the app and for each library whose classes read their own R) and the resources apk with
Debian's aapt, from src/main/res and the exploded AARs' res, and tells Robolectric where they are.
Debian's aapt (Android 10) rejects parts of newer AARs, so their res is rewritten first (see fix_values).
Usage: resources.py <project root> <build dir>"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

root, B = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
app_res = os.path.join(root, "src/main/res")
assets = os.path.join(root, "src/main/assets")
libs = sorted(d for d in glob.glob(os.path.join(B, "exploded/*")) if os.path.isdir(os.path.join(d, "res")))


def package_of(man):
    m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
    return m.group(1) if m else None


def stamp():
    h = hashlib.sha1()
    for base in [manifest, app_res, assets] + libs:
        for d, _, files in os.walk(base):
            for f in sorted(files):
                p = os.path.join(d, f)
                h.update(f"{p}:{os.path.getmtime(p)}".encode())
        if os.path.isfile(base):
            h.update(f"{base}:{os.path.getmtime(base)}".encode())
    return h.hexdigest()


STAMP = os.path.join(B, "resources.stamp")
if os.path.exists(STAMP) and open(STAMP).read() == stamp() and os.path.exists(os.path.join(B, "resources.ap_")):
    print("resources: up to date")
    sys.exit(0)

MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', text)
    text = MACRO.sub("", text)
    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    # format on android: attrs inside a declare-styleable
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    # percentages as dimens
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def fix_layout(text, macros):
    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return re.sub(r'"@id/', '"@+id/', text)


def fixed_res(lib):
    """A copy of a library's res that Debian's aapt reads."""
    src, dst = os.path.join(lib, "res"), os.path.join(B, "res-fixed", os.path.basename(lib))
    if os.path.exists(dst):
        shutil.rmtree(dst)
    os.makedirs(dst)
    macros = {}
    for f in glob.glob(os.path.join(src, "values*/*.xml")):
        for m in MACRO.finditer(open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for d, _, files in os.walk(src):
        for f in files:
            s = os.path.join(d, f)
            t = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(t), exist_ok=True)
            folder = os.path.basename(d)
            if f.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                text = fix_values(text, macros) if folder.startswith("values") else fix_layout(text, macros)
                open(t, "w", encoding="utf-8").write(text)
            else:
                shutil.copy2(s, t)
    return dst


def reads_own_r(lib, pkg):
    """Whether a library's bytecode reads its own R (then R is generated for its package too)."""
    needle = (pkg.replace(".", "/") + "/R$").encode()
    for jar in [os.path.join(lib, "classes.jar")] + glob.glob(os.path.join(lib, "libs/*.jar")):
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith(".class") and needle in z.read(n):
                    return True
    return False


def framework_extra():
    """A second -I apk of package android with the public attributes and values newer than framework-res
    (android:lStar, @android:color/system_*, ...), at the ids android-all's android.R gives them."""
    out = os.path.join(B, "framework-extra.apk")
    if os.path.exists(out):
        return out
    jar = glob.glob(os.path.expanduser("~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar"))[0]
    have = set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/[\w.]+):",
                          subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout))
    work = os.path.join(B, "framework-extra")
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(os.path.join(work, "res/values"))
    with zipfile.ZipFile(jar) as z:
        z.extractall(work, [n for n in z.namelist() if n.startswith("android/R$")])
    values = {"attr": '<attr name="{}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
              "color": '<color name="{}">#FF808080</color>', "dimen": '<dimen name="{}">0dp</dimen>',
              "string": '<string name="{}"></string>', "integer": '<integer name="{}">0</integer>',
              "bool": '<bool name="{}">false</bool>'}
    public, defs = [], []
    for kind, form in values.items():
        text = subprocess.run(["javap", "-constants", "-cp", work, f"android.R${kind}"], capture_output=True, text=True).stdout
        for name, value in re.findall(r"public static final int (\w+) = (-?\d+);", text):
            if f"{kind}/{name}" not in have:
                public.append(f'<public type="{kind}" name="{name}" id="0x{int(value) & 0xffffffff:08x}"/>')
                defs.append(form.format(name))
    open(os.path.join(work, "res/values/public.xml"), "w").write("<resources>\n" + "\n".join(defs + public) + "\n</resources>\n")
    open(os.path.join(work, "AndroidManifest.xml"), "w").write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(work, "AndroidManifest.xml"), "-S", os.path.join(work, "res"),
                    "-F", out], check=True)
    return out


res_dirs, packages = [], []
for lib in libs:
    res_dirs.append(fixed_res(lib))
    man = os.path.join(lib, "AndroidManifest.xml")
    pkg = package_of(man) if os.path.exists(man) else None
    if pkg and pkg not in packages and reads_own_r(lib, pkg):
        packages.append(pkg)

gen = os.path.join(B, "generated/r")
if os.path.exists(gen):
    shutil.rmtree(gen)
os.makedirs(gen)
apk = os.path.join(B, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest, "-I", FRAMEWORK]
cmd += ["-I", framework_extra()]
if os.path.isdir(app_res):
    cmd += ["-S", app_res]
for d in res_dirs:
    cmd += ["-S", d]
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-J", gen, "-F", apk]
if packages:
    cmd += ["--extra-packages", ":".join(packages)]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stdout + r.stderr)
    sys.exit("resources: aapt failed")

conf = os.path.join(B, "test-classes/com/android/tools")
os.makedirs(conf, exist_ok=True)
with open(os.path.join(conf, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package=ly.blissful.bliss\n")
open(STAMP, "w").write(stamp())
print(f"resources: R for ly.blissful.bliss and {len(packages)} library packages, {len(res_dirs)} library res folders")
