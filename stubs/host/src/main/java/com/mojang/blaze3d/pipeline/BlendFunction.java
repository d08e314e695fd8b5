// Stand-in for Blaze3D's BlendFunction: how a pipeline's output meets what is drawn; nothing is rendered.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction {
    TRANSLUCENT,
    ADDITIVE
}
