// Stand-in for the Baidu navigation SDK's route-guide subview callback, handed to a subview by
// whoever shows it; nothing calls it here.
package com.baidu.navisdk.ui.routeguide.subview;

public interface b {
}
