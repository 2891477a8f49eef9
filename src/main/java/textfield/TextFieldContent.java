/*
 * Composable body that draws an outlined or a filled text field from the same inputs. MeasureState
 * slots supply the value, change callback, actions, event type and modifier, and the props supply
 * enabled, read-only and error. The stored slot functions, style, line limits, decoration and
 * options pass straight through. After an optional skip it opens a group whose key depends on
 * outlined, composes OutlinedField or FilledField inside it, and closes the group before
 * returning.
 */
package textfield;

import app.ui.dispatch.FieldValue;
import app.ui.dispatch.InputOptions;

import app.ui.actions.ComposableFunction;

import app.ui.modifier.ComposeModifier;

import paint.DecorationShape;

import app.slider.EventType2;
import app.slider.InputActions;

import core.Unit;

import expo.modules.ui.textfield.TextFieldProps;

import app.coroutines.FieldOptions;
import app.coroutines.FilledField;
import app.coroutines.OutlinedField;

import app.tasks.MeasureState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.ComposerImpl;

import text.InputSource;

public final class TextFieldContent implements Function2 {
    public final boolean outlined;
    public final MeasureState state;
    public final TextFieldProps props;
    public final InputSource source;
    public final Function2 leading;
    public final Function2 trailing;
    public final Function2 prefix;
    public final Function2 suffix;
    public final Function2 supporting;
    public final Function2 placeholder;
    public final Function2 label;
    public final InputOptions style;
    public final boolean singleLine;
    public final int maxLines;
    public final int minLines;
    public final DecorationShape decoration;
    public final FieldOptions options;

    public TextFieldContent(boolean outlined, MeasureState measureState, TextFieldProps textFieldProps, InputSource inputSource, ComposableFunction leading, ComposableFunction trailing, ComposableFunction prefix, ComposableFunction suffix, ComposableFunction supporting, ComposableFunction placeholder, ComposableFunction label, InputOptions style, boolean singleLine, int maxLines, int minLines, DecorationShape decoration, FieldOptions options) {
        this.outlined = outlined;
        this.state = measureState;
        this.props = textFieldProps;
        this.source = inputSource;
        this.leading = leading;
        this.trailing = trailing;
        this.prefix = prefix;
        this.suffix = suffix;
        this.supporting = supporting;
        this.placeholder = placeholder;
        this.label = label;
        this.style = style;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.decoration = decoration;
        this.options = options;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer composer = (Composer) p1;
        int intValue = ((Number) p2).intValue();
        MeasureState measureState = this.state;
        // These slots are cast before the skip check, so a MeasureState holding the wrong types
        // throws even on a call that would have skipped.
        EventType2 eventType2 = (EventType2) measureState.fourth;
        InputActions inputActions = (InputActions) measureState.third;
        ComposerImpl composerImpl;
        // A skip returns before any group is started, so no endGroup is owed on that path.
        if ((intValue & 3) == 2) {
            composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        FieldOptions fieldOptions = this.options;
        InputOptions inputOptions = this.style;
        // Each branch opens a group with its own key, so the composer sees the two layouts as
        // separate groups.
        if (this.outlined) {
            composerImpl = (ComposerImpl) composer;
            // The outlined branch only opens its group here, then falls through past the else
            // block to compose OutlinedField and close the group below.
            composerImpl.startGroup(1336652189);
        } else {
            composerImpl = (ComposerImpl) composer;
            composerImpl.startGroup(1337334437);

            TextFieldProps textFieldProps = this.props;
            InputSource inputSource = this.source;

            // Unlike OutlinedField below, FilledField gets a single trailing 0 flag argument.
            FilledField.compose(
                    (FieldValue) measureState.first,
                    (Function1) measureState.second,
                    (ComposeModifier) measureState.fifth,
                    textFieldProps.getEnabled(),
                    textFieldProps.getReadOnly(),
                    inputSource,
                    this.leading,
                    this.trailing,
                    this.prefix,
                    this.suffix,
                    this.supporting,
                    this.placeholder,
                    this.label,
                    textFieldProps.isError(),
                    inputOptions,
                    inputActions,
                    eventType2,
                    this.singleLine,
                    this.maxLines,
                    this.minLines,
                    this.decoration,
                    fieldOptions,
                    composer,
                    0
            );

            // Closing the group before returning keeps startGroup and endGroup balanced on the
            // filled path.
            composerImpl.endGroup(false);
            return Unit.INSTANCE;
        }
        Function2 function2 = this.leading;
        TextFieldProps textFieldProps2 = this.props;
        // OutlinedField takes three trailing int arguments, 0, 0 and 1048576, all fixed values.
        OutlinedField.compose((FieldValue) measureState.first, (Function1) measureState.second, (ComposeModifier) measureState.fifth, textFieldProps2.getEnabled(), textFieldProps2.getReadOnly(), this.source, function2, this.trailing, this.prefix, this.suffix, this.supporting, this.placeholder, this.label, textFieldProps2.isError(), inputOptions, inputActions, eventType2, this.singleLine, this.maxLines, this.minLines, this.decoration, fieldOptions, composer, 0, 0, 1048576);
        // Balances the outlined branch's startGroup, so each non-skipping call opens and closes
        // exactly one group.
        composerImpl.endGroup(false);
        return Unit.INSTANCE;
    }
}
