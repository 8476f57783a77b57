// Maven puts no AAR on a class path: this unpacks each AAR dependency into target/aar/<group>/<artifact>/,
// adds its classes.jar and libs/*.jar to the resolved artifacts (so compiler, surefire and exec see them),
// rewrites its res/ so that Debian's aapt (v1) accepts it, and hands the aapt arguments on as properties.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = new File(project.build.directory, 'aar')
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true

def unzip(File zip, File dir) {
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
}

def rewriteRes(File res) {
    res.eachDir { d ->
        def m = d.name =~ /-v(\d+)/
        if (m.find() && (m.group(1) as int) >= 30) { d.deleteDir(); return }
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def o = t
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<attr name="android:lStar"\s*\/>/, '<attr name="android_lStar" format="float"/>')
            t = t.replace('android:lStar', 'android_lStar')
            t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            t = t.replaceAll(/<attr format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
            t = t.replaceAll(/<dimen name="([^"]+)">(-?[\d.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            if (d.name.startsWith('values')) {
                def macros = [:]
                (t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v }
                t = t.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
                macros.each { n, v -> t = t.replace("@macro/${n}", v) }
            } else {
                t = t.replace('"@id/', '"@+id/')
            }
            if (t != o) f.write(t, 'UTF-8')
        }
    }
}

def extra = []
def resArgs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.groupId + ':' + it.artifactId }.each { a ->
    def dir = new File(base, "${a.groupId}/${a.artifactId}")
    def stamp = new File(dir, '.unpacked-' + a.version)
    if (!stamp.exists()) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.isDirectory()) rewriteRes(res)
        stamp.text = ''
    }
    def jars = []
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) jars << classes
    def libs = new File(dir, 'libs')
    if (libs.isDirectory()) libs.eachFileMatch(~/.*\.jar/) { jars << it }
    jars.eachWithIndex { j, i ->
        def da = new DefaultArtifact(a.groupId, a.artifactId + (i == 0 ? '' : '-' + j.name - '.jar'), a.version,
                a.scope, 'jar', null, handler)
        da.file = j
        extra << da
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resArgs << '-S ' + res.path
    def assets = new File(dir, 'assets')
    if (assets.isDirectory()) resArgs << '-A ' + assets.path
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists() && res.isDirectory() && res.list().length > 0) {
        def p = (manifest.text =~ /package="([^"]+)"/)
        if (p.find()) packages << p.group(1)
    }
}
def all = new LinkedHashSet(project.artifacts)
all.addAll(extra)
project.resolvedArtifacts = all
project.properties['aapt.res.args'] = resArgs.join(' ')
project.properties['aapt.extra.packages'] = packages.unique().join(':')
