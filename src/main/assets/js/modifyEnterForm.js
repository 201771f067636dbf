document.querySelectorAll('.login-form__social, .login-form__promo').forEach(function (el) { el.style.display = 'none'; });
