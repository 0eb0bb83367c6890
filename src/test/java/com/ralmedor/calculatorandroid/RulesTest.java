/*
 * Pins down the calculator's pure rules with plain JUnit, with no Android runtime involved. calc
 * runs a typed formula through completion (Mathematical_perfection) and then evaluation
 * (Mathematical), so most cases go through both steps. Other cases call one step on its own. They
 * show that completion returns an empty string when there is nothing left to calculate, and that
 * evaluation answers "error" for a formula it cannot compute. The remaining tests cover rounding
 * by the decimal setting, thousands grouping, place-name suffixes and money in capitals.
 */
package com.ralmedor.calculatorandroid;

import com.ralmedor.calculatorandroid.utils.CalculatorTools;
import com.ralmedor.calculatorandroid.utils.amountUtils;
import com.ralmedor.calculatorandroid.utils.stringUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The rules the calculator's jobs rest on: completing and evaluating formulas, rounding and
 * formatting results, and money amounts in capitals.
 */
public class RulesTest {

    /**
     * Completion runs first; its empty result for a bare number or a dangling operator is what
     * evaluation then receives.
     */
    private static String calc(String formula) {
        return CalculatorTools.Mathematical(CalculatorTools.Mathematical_perfection(formula));
    }

    @Test
    public void evaluatesByPrecedenceAndBrackets() {
        assertEquals("9", calc("(1+2)×3"));
        // Operators of equal rank chain left to right: (8÷2)÷2 = 2, not 8÷(2÷2) = 8.
        assertEquals("2", calc("8÷2÷2"));
        assertEquals("1", calc("5-3-1"));
        // Plain double addition would give 0.30000000000000004, so the expected 0.3 shows the sum
        // is exact in decimal.
        assertEquals("0.3", calc("0.1+0.2"));
        assertEquals("0.3333333333333333", calc("1÷3"));
    }

    @Test
    public void completesOrRefusesTheFormula() {
        assertEquals("(1+2)", CalculatorTools.Mathematical_perfection("(1+2"));
        // The trailing operator and the empty open bracket are both dropped, leaving 1+2.
        assertEquals("1+2", CalculatorTools.Mathematical_perfection("1+2×("));
        assertEquals("5", CalculatorTools.Mathematical("5."));
        // nothing left to calculate
        assertEquals("", CalculatorTools.Mathematical_perfection("12"));
        assertEquals("", CalculatorTools.Mathematical_perfection("5+"));
        assertEquals("", CalculatorTools.Mathematical_perfection("(-3"));
    }

    @Test
    public void appliesPercentAndMinus() {
        // Each percent sign divides by 100 once: 50 becomes 0.5 and then 0.005.
        assertEquals("0.005", calc("50%%"));
        assertEquals("0.03", calc("(1+2)%"));
        assertEquals("2", calc("-3+5"));
    }

    @Test
    public void answersErrorForWhatItCannotCalculate() {
        assertEquals("error", calc("5÷(2-2)"));
        // Evaluation on its own does not repair input, so a doubled operator, an unclosed bracket
        // or a bracket with no operator before it all give "error".
        assertEquals("error", CalculatorTools.Mathematical("1+×2"));
        assertEquals("error", CalculatorTools.Mathematical("(1+2"));
        assertEquals("error", CalculatorTools.Mathematical("2(3)"));
    }

    @Test
    public void roundsResultsByTheDecimalSetting() {
        // 2.345 rounded to 2 places gives 2.35.
        assertEquals("2.35", stringUtils.decimalString("2.345", 2));
        // A setting of -1 leaves the digits as they are.
        assertEquals("0.3333333333333333", stringUtils.decimalString("0.3333333333333333", -1));
    }

    @Test
    public void formatsThousandsAndPlaceNames() {
        // Each number in the formula is grouped on its own, the fraction part is never grouped,
        // and false turns grouping off.
        assertEquals("1,234,567.891+-1,000", stringUtils.Thousand("1234567.891+-1000", true));
        assertEquals("0.12345×999", stringUtils.Thousand("0.12345×999", true));
        assertEquals("1234567", stringUtils.Thousand("1234567", false));
        assertEquals("", stringUtils.Danwei("999.99"));
        assertEquals("(千)", stringUtils.Danwei("-5000"));
        assertEquals("(万)", stringUtils.Danwei("12345"));
        assertEquals("(百万)", stringUtils.Danwei("1234567"));
    }

    @Test
    public void writesMoneyInCapitals() {
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", amountUtils.convert(1234.56));
        assertEquals("壹仟零伍元整", amountUtils.convert(1005));
        assertEquals("壹亿零壹万元整", amountUtils.convert(100010000));
        // Zero still yields a full amount, and a negative amount gets a leading sign word.
        assertEquals("零元整", amountUtils.convert(0));
        assertEquals("负贰元整", amountUtils.convert(-2));
        assertEquals("伍元零陆分", amountUtils.convert(5.06));
    }
}
