/*
 * Composable body for a basic text field, invoked with a Composer and change flags. It skips when
 * the composer allows it. Otherwise it reads the value, change callback, actions, event type and
 * modifier from the shared MeasureState and takes enabled and readOnly from the props. It wraps
 * the stored content function in a composable lambda and passes everything, with the stored line
 * limits, style and decoration, to IndentSpan.compose. It keeps no state between calls.
 */
package textfield;

import app.ui.dispatch.FieldValue;
import app.ui.dispatch.InputOptions;

import app.ui.actions.ComposableFunction;
import app.ui.actions.ComposableLambdaFactory;

import app.ui.modifier.ComposeModifier;

import paint.DecorationBrush;

import app.slider.EventType2;
import app.slider.IndentSpan;
import app.slider.InputActions;

import core.Unit;

import expo.modules.ui.textfield.BasicTextFieldProps;

import app.tasks.MeasureState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.ui.bindings.ContentLambda;

import runtime.Composer;
import runtime.ComposerImpl;

import text.InputSource;

public final class BasicTextFieldContent implements Function2 {
    public final MeasureState state;
    public final BasicTextFieldProps props;
    public final InputSource source;
    public final boolean singleLine;
    public final int maxLines;
    public final int minLines;
    public final InputOptions style;
    public final DecorationBrush decoration;
    public final Function2 content;

    public BasicTextFieldContent(MeasureState measureState, BasicTextFieldProps basicTextFieldProps, InputSource inputSource, boolean singleLine, int maxLines, int minLines, InputOptions style, DecorationBrush decoration, ComposableFunction composableFunction) {
        this.state = measureState;
        this.props = basicTextFieldProps;
        this.source = inputSource;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.style = style;
        this.decoration = decoration;
        this.content = composableFunction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Skipping is tried only when the low two bits of the flags equal 2: flags 6 give 2 and
        // may skip, while flags 3 give 3 and always recompose.
        if ((((Number) p2).intValue() & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // MeasureState slots are read by position: first the value, second the callback, third the
        // actions, fourth the event type and fifth the modifier; a different layout makes these
        // casts throw.
        MeasureState measureState = this.state;
        FieldValue fieldValue = (FieldValue) measureState.first;
        Function1 function1 = (Function1) measureState.second;
        ComposeModifier composeModifier = (ComposeModifier) measureState.fifth;
        BasicTextFieldProps basicTextFieldProps = this.props;

        boolean enabled = basicTextFieldProps.getEnabled();
        boolean readOnly = basicTextFieldProps.getReadOnly();
        InputActions inputActions = (InputActions) measureState.third;
        EventType2 eventType2 = (EventType2) measureState.fourth;

        ComposableFunction composableLambdaInstance = ComposableLambdaFactory.create(1248869425, new ContentLambda(this.content, 1, measureState), composer);

        InputSource inputSource = this.source;

        // Two slots go in as null, and the trailing 0 and 12288 are fixed values, not derived from
        // the incoming flags.
        IndentSpan.compose(
                fieldValue,
                function1,
                composeModifier,
                enabled,
                readOnly,
                inputSource,
                inputActions,
                eventType2,
                this.singleLine,
                this.maxLines,
                this.minLines,
                this.style,
                null,
                null,
                this.decoration,
                composableLambdaInstance,
                composer,
                0,
                12288
        );
        return Unit.INSTANCE;
    }
}
