package com.lanvilin.task_manager.authorization

/**
 * The fragment AuthActivity shows; its name is saved under "FRAGMENT_SHOW" to rebuild the fragment.
 */
enum class SaveStateFragmentEnum {
    SIGN_IN,
    SIGN_UP,
    LOGIN
}
