package com.lanvilin.task_manager.start

/**
 * Jobs 1, 2, 3 (with 5, 7 and 8 on the way): the walk from the launcher to the guidance screen, in the
 * test suite (surefire runs *Test classes).
 */
class StartFromLauncherTest : StartFromLauncher()
