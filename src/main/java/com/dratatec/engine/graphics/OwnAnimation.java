package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnAnimationManager;
import com.dratatec.engine.OwnObject;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.sound.OwnBGMFile;
import com.dratatec.engine.sound.OwnBGMPlayer;

/**
 * Represents an animation
 * 	When you call play, it registers itself to the animation manager,
 * 	which then calls doAnimationOnEveryFrame until it ends.
 */

public abstract class OwnAnimation
{

	public enum Ease{
		SEMAKIN_CEPAT, 
		NORMAL, 
		SEMAKIN_LAMBAT
	};

	public enum State{NOT_STARTED, RUNNING, ENDED, PAUSED};

	protected float acceleration;
	protected float velocity;
	/**Short names the subclasses step with: velocity, acceleration and duration as play set them*/
	protected float v, a, t;

	/**Value that tracks where the animation will stop*/
	protected float target;

	/**The value the animation starts from*/
	protected float start;
	/**start before you change anything*/
	protected float firstStart;

	protected float current;

	/**If this is NULL, then it is not an object animation*/
	protected OwnObject obj;

	/**Duration of the animation*/
	protected float duration;

	/**If this is null, it is not a media animation*/
	protected OwnBGMFile mp;

	protected Ease ease;

	public State state;

	private OwnAnimationListener listener;

	private int SFXOnStart;
	private int SFXOnEnd;


	public OwnAnimation(OwnObject obj, float target, float duration, Ease ease)
	{
		state = State.NOT_STARTED;
		this.obj = obj;
		this.target = target;
		this.ease = ease;
		this.duration = duration;
		SFXOnEnd = -1;
		SFXOnStart = -1;
	}

	public OwnAnimation() {
		this.ease = Ease.NORMAL;
		state = State.NOT_STARTED;

		SFXOnEnd = -1;
		SFXOnStart = -1;
	}

	public OwnAnimation(OwnBGMFile mp, float start, float target, float duration)
	{
		this.state = State.NOT_STARTED;
		this.mp = mp;
		this.target = target;
		this.start = start;
		this.duration = duration;
		SFXOnEnd = -1;
		SFXOnStart = -1;
	}

	/**This will do the calculation of velocity*/
	private void calculateVelocity(float dist){
		// With zero duration the velocity is the whole distance, so one step of the frame update
		// covers it; play also snaps start and current to target in that case.
		if (duration == 0) {
			velocity = dist;
		} else {
			if(ease == Ease.SEMAKIN_CEPAT){
				velocity = 0;
				// Starts at rest and speeds up: from dist = a*t*t/2, a = 2*dist/(T*T), e.g. dist
				// 100 over T 2 gives a = 50.
				acceleration = 2 * dist / duration / duration;
			} else if(ease == Ease.SEMAKIN_LAMBAT){
				// Starts fast and slows to zero at T: v0 = 2*dist/T and a = -v0/T, e.g. dist 100
				// over T 2 gives v0 = 100 and a = -50.
				velocity = 2 * dist / duration;
				acceleration = velocity * -1 / duration;
			} else {
				acceleration = 0;
				velocity = dist / duration;
			}
		}
	}

	public OwnAnimation setListener(OwnAnimationListener listener){
		this.listener = listener;
		return this;
	}


	/**
	 * This will be reimplementation of every type of animation
	 */
	public abstract void doAnimationOnEveryFrame();

	public boolean stopAnimationCondition() {
		// The direction comes from start versus target, so start must be set before play; when
		// start equals target this is true at once if current is at or below target.
		if (start < target) {
			return current >= target;
		} else {
			return current <= target;
		}
	}

	public void reset() {
		state = State.NOT_STARTED;
	}

	public boolean play(){
		// firstStart keeps the value from before play, since zero duration overwrites start with
		// target.
		firstStart = start;
		if (duration == 0) {
			start = target;
			current = target;
		} else {
			calculateVelocity(target - start);
		}

		if (SFXOnStart != -1) {
			OwnBGMPlayer.getInstance().playSFX(SFXOnStart);
		}

		// State is set to RUNNING before registering; the return value is whatever the manager's
		// registration returns.
		v = velocity; a = acceleration; t = duration;
		state = State.RUNNING;
		return OwnAnimationManager.getInstance().registerAnimation(this);
	}

	public static OwnAnimation createMoveXAnimation(OwnObject obj, int target, float duration){
		return new OwnMoveXAnimation(obj, target, duration);
	}

	public static OwnAnimation createMoveYAnimation(OwnObject obj, int target, float duration){
		return new OwnMoveYAnimation(obj, target, duration);
	}

	public static OwnAnimation createMoveXAnimation(OwnObject obj, int target, float duration, Ease ease){
		return new OwnMoveXAnimation(obj, target, duration, ease);
	}

	public static OwnAnimation createMoveXAnimation(OwnObject obj, int target, int vo, int vt) {
		return new OwnMoveXAnimation(obj, target, vo, vt);
	}

	public static OwnAnimation createMoveYAnimation(OwnObject obj, int target, float duration, Ease ease){
		return new OwnMoveYAnimation(obj, target, duration, ease);
	}

	public static OwnAnimation createScaleYAnimation(OwnObject obj, float start, float target, float duration){
		return new OwnScaleYAnimation(obj, start, target, duration);
	}

	public static OwnAnimation createRotateAnimation(OwnObject obj, float start, float target, float duration, float end){
		return new OwnRotateAnimation(obj, start, target, duration, end);
	}	

	public static OwnAnimation createWaitAnimation(float duration){
		return new OwnWaitAnimation(duration);
	}

	public void endAnimation(){
		// Does nothing once ENDED or PAUSED, so the end sound and listener fire at most once per
		// run unless reset is called.
		if (state == State.RUNNING || state == State.NOT_STARTED) {
			current = target;
			// Applies the final frame with current already at target before the listener sees
			// ENDED.
			doAnimationOnEveryFrame();
			state = State.ENDED;

			if (this.SFXOnEnd != -1) {
				OwnBGMPlayer.getInstance().playSFX(SFXOnEnd);
			}
			if(listener != null){
				listener.onAnimationFinished(this);
			}
		}
	}

	public static OwnAnimation createAlphaAnimation(OwnObject obj, int target, float duration) {
		return new OwnAlphaAnimation(obj, target, duration);
	}

	public boolean isFinished(){
		return this.state == State.ENDED;
	}

	public static OwnAnimation createScaleXAnimation(OwnObject obj, float start, float target, float duration) {
		return new OwnScaleXAnimation(obj, start, target, duration);
	}

	public static OwnAnimation createChangeNumberTextAnimation(OwnLabel obj, int target, float duration, Ease ease) {
		return new OwnChangeNumberTextAnimation(obj, target, duration, ease);
	}

	public static OwnAnimation createNudgeAnimation(OwnObject obj, int target, float duration) {
		return new OwnNudgeAnimation(obj, target, duration);
	}

	/**
	 * The target is the string length, so the text fills up to its last character.
	 */
	public static OwnAnimation createDispTextAnimation(OwnUIText text, float duration, String allString) {
		return new OwnDispTextAnimation(text, allString.length(), duration, allString);
	}

	public static OwnAnimation createChangeVolumeAnimation(OwnBGMFile bgm, float start, float target, float duration) {
		return new OwnAnimationMediaVolume(bgm, start, target, duration);
	}

	/**
	 * This is used for width and stuff like that<br>
	 * Animates the object's cap width from its current cap width to target,<br>
	 * passing startDraw along to setCapWidth on every frame
	 */
	public static OwnAnimation createCapLengthAnimation(OwnObject obj, int target, int startDraw, float duration, Ease ease) {
		return new OwnCapLengthAnimation(obj, target, startDraw, duration, ease);
	}

	/**
	 * Limp float of 0~1 for each colors
	 */
	public static OwnAnimation createTintAnimation(OwnObject obj, float r, float g, float b, float duration){
		return new OwnMultipleAnimation(new OwnAnimation[] {
				new OwnTintRAnimation(obj, r, duration, Ease.NORMAL),
				new OwnTintGAnimation(obj, g, duration, Ease.NORMAL),
				new OwnTintBAnimation(obj, b, duration, Ease.NORMAL),
		});
	}

}
