var otBalance = document.querySelector(demo ? '[data-balance="demo"]' : '[data-balance="real"]');
if (otBalance) { android.setBalance(parseFloat(otBalance.getAttribute('data-value'))); }
