/*
 * Stand-in for the plug-in's native library "pgod": it exports NativeUtils.nativeDoCheat, which
 * writes an int into a process's memory through /proc/<pid>/mem. The game hooks are not rebuilt.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdint.h>
#include <stdio.h>
#include <unistd.h>

JNIEXPORT void JNICALL
Java_com_lantevik_plugin_nativeutils_NativeUtils_nativeDoCheat(JNIEnv *env, jclass clazz,
                                                               jint pid, jint address, jint value) {
    char path[32];
    snprintf(path, sizeof(path), "/proc/%d/mem", (int) pid);
    int fd = open(path, O_WRONLY);
    if (fd < 0) {
        return;
    }
    pwrite(fd, &value, sizeof(value), (off_t) (uint32_t) address);
    close(fd);
}
