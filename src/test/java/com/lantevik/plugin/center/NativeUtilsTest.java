package com.lantevik.plugin.center;

import static org.junit.Assert.assertEquals;

import com.lantevik.plugin.nativeutils.NativeUtils;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NativeUtilsTest extends PluginHost {

    /** A game process stand-in: an int at a low address; it prints the address, then the int after a line. */
    private static final String GAME = String.join("\n",
            "import ctypes, sys",
            "libc = ctypes.CDLL(None)",
            "libc.mmap.restype = ctypes.c_void_p",
            "p = libc.mmap(ctypes.c_void_p(0x20000000), 4096, 3, 0x22, -1, 0)",
            "print(p, flush=True)",
            "sys.stdin.readline()",
            "print(ctypes.c_int.from_address(p).value, flush=True)");

    @Test
    public void nativeDoCheatWritesIntoTheGameProcess() throws Exception {
        start(data());
        Process game = new ProcessBuilder("python3", "-c", GAME).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(game.getInputStream()));
        int address = Integer.parseInt(out.readLine());

        NativeUtils.nativeDoCheat((int) game.pid(), address, 4242);
        game.getOutputStream().write('\n');
        game.getOutputStream().flush();
        assertEquals("4242", out.readLine());
    }
}
