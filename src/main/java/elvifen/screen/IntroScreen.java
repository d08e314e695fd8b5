package elvifen.screen;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Optional;
import java.util.function.Supplier;

import elvifen.compat.Draw;
import elvifen.compat.Tex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

/**
 * plays the numbered intro frames at FPS, then fades a black overlay out over FADE_OUT_MS before
 * opening the next screen
 */
public final class IntroScreen extends Screen {
	private static final String FRAME_PATH_FORMAT = "elvifen:textures/intro/intro_%03d.png";
	private static final int FRAME_COUNT = 90;
	private static final int FPS = 30;
	/**
	 * integer division gives 33 ms per frame, so the 90 frames run for 2970 ms
	 */
	private static final int FRAME_MS = 1000 / FPS;
	private static final int FADE_OUT_MS = 500;
	private static final Identifier INTRO_RUNTIME_ID = Identifier.parse("elvifen:intro_frame");
	private final Supplier<Screen> nextScreen;
	/**
	 * -1 means not started; the clock starts on the first render, so time spent in init doesn't
	 * count
	 */
	private long startMs = -1L;
	private boolean finished = false;
	private boolean hasFrames = true;
	private int introWidth = 1920;
	private int introHeight = 1080;
	private Identifier currentFrameId;
	private long fadeStartMs = -1L;

	public IntroScreen(Supplier<Screen> nextScreen) {
		super(Component.translatable("elvifen.intro.title"));
		this.nextScreen = nextScreen;
	}

	@Override
	protected void init() {
		if (this.minecraft == null) {
			return;
		}
		// without a readable frame 0 the intro is skipped at once
		this.hasFrames = this.loadIntroInfo();
		if (!this.hasFrames) {
			this.finish();
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (this.finished || !this.hasFrames) {
			return;
		}
		if (this.startMs < 0L) {
			this.startMs = System.currentTimeMillis();
		}
		long elapsed = System.currentTimeMillis() - this.startMs;
		// e.g. 1000 ms elapsed shows frame 30
		int frame = (int)(elapsed / (long)FRAME_MS);
		if (frame >= FRAME_COUNT) {
			// the fade clock starts on the first render past the last frame
			if (this.fadeStartMs < 0L) {
				this.fadeStartMs = System.currentTimeMillis();
			}
			long fadeElapsed = System.currentTimeMillis() - this.fadeStartMs;
			if (fadeElapsed >= (long)FADE_OUT_MS) {
				this.finish();
				return;
			}
			float alpha = 1.0f - Math.min(1.0f, (float)fadeElapsed / (float)FADE_OUT_MS);
			// alpha goes in the top byte with black RGB, so the overlay runs from opaque to clear
			int overlay = (int)(alpha * 255.0f) << 24;
			guiGraphics.fill(0, 0, this.width, this.height, overlay);
			return;
		}
		// frame numbers are zero-padded to three digits, e.g. frame 7 reads intro_007.png
		Identifier frameId = Identifier.parse(String.format(FRAME_PATH_FORMAT, frame));
		Identifier renderId = this.ensureFrameTexture(frameId);
		// a missing or unreadable frame draws nothing, but the clock keeps running
		if (renderId == null) {
			return;
		}
		int srcW = this.introWidth > 0 ? this.introWidth : this.width;
		int srcH = this.introHeight > 0 ? this.introHeight : this.height;
		// fits the frame inside the screen keeping its aspect ratio, e.g. 1920x1080 on 960x600
		// scales by 0.5 to 960x540, centred with 30-pixel bars
		float baseScale = Math.min((float)this.width / (float)srcW, (float)this.height / (float)srcH);
		int targetW = Math.round((float)srcW * baseScale);
		int targetH = Math.round((float)srcH * baseScale);
		// a fit that rounds to zero is clamped to at least one pixel per side
		if (targetW < 1 || targetH < 1) {
			targetW = Math.max(1, Math.round((float)srcW * baseScale));
			targetH = Math.max(1, Math.round((float)srcH * baseScale));
		}
		int drawX = (this.width - targetW) / 2;
		int drawY = (this.height - targetH) / 2;
		// opaque black behind the letterbox bars
		guiGraphics.fill(0, 0, this.width, this.height, -16777216);
		Draw.tex(guiGraphics, renderId, drawX, drawY, 0.0f, 0.0f, targetW, targetH, targetW, targetH);
		this.drawSkipHint(guiGraphics);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
		// mouse clicks never skip the intro
		return false;
	}

	@Override
	public boolean keyPressed(KeyEvent keyEvent) {
		// 257 and 335 are the GLFW codes for Enter and keypad Enter
		if (keyEvent.key() == 257 || keyEvent.key() == 335) {
			this.finish();
			return true;
		}
		return false;
	}

	/**
	 * reads only frame 0, to learn the size all frames are drawn at; any failure returns false
	 */
	private boolean loadIntroInfo() {
		if (this.minecraft == null) {
			return false;
		}
		Identifier frameId = Identifier.parse(String.format(FRAME_PATH_FORMAT, 0));
		try {
			Optional<Resource> resource = this.minecraft.getResourceManager().getResource(frameId);
			if (!resource.isPresent()) {
				return false;
			}
			try (InputStream input = resource.get().open()) {
				NativeImage image = NativeImage.read(input);
				this.introWidth = image.getWidth();
				this.introHeight = image.getHeight();
				image.close();
				return true;
			}
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * every frame shares INTRO_RUNTIME_ID; the texture is rebuilt only when the frame number
	 * changes
	 */
	private Identifier ensureFrameTexture(Identifier frameId) {
		if (this.minecraft == null) {
			return null;
		}
		if (frameId.equals(this.currentFrameId)) {
			return INTRO_RUNTIME_ID;
		}
		try {
			Optional<Resource> resource = this.minecraft.getResourceManager().getResource(frameId);
			if (resource.isEmpty()) {
				return null;
			}
			try (InputStream input = resource.get().open()) {
				NativeImage image = NativeImage.read(input);
				DynamicTexture texture = Tex.dynamic("intro_frame", image);
				texture.upload();
				this.minecraft.getTextureManager().register(INTRO_RUNTIME_ID, texture);
				// set only after a successful upload, so a failed frame is retried on the next
				// render
				this.currentFrameId = frameId;
				return INTRO_RUNTIME_ID;
			}
		}
		catch (Exception ignored) {
			return null;
		}
	}

	private void finish() {
		// keeps the next screen from opening twice, e.g. Enter pressed after the fade already
		// finished
		if (this.finished) {
			return;
		}
		this.finished = true;
		// falls back to the global client when init never ran
		Minecraft minecraft = this.minecraft != null ? this.minecraft : Minecraft.getInstance();
		if (minecraft != null && this.nextScreen != null) {
			minecraft.setScreenAndShow(this.nextScreen.get());
		}
	}

	private void drawSkipHint(GuiGraphicsExtractor guiGraphics) {
		if (this.minecraft == null) {
			return;
		}
		String text = "Press Enter \u21b5 to skip intro";
		int textWidth = this.minecraft.font.width(text);
		int x = (this.width - textWidth) / 2;
		int y = this.height - this.minecraft.font.lineHeight - 10;
		// 0x66FFFFFF, white at alpha 0x66
		guiGraphics.text(this.minecraft.font, text, x, y, 1728053247);
	}
}
