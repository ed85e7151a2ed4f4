/* Stand-in for the Cocos2d-x game's native library "game" (libgame.so), which is not rebuilt:
   empty, so that Thefirstmyth's System.loadLibrary("game") finds a library to load. */
